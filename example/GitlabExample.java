/*
 * Runs one demo sequence against a GitLab server: it creates a user, creates a project in
 * namespace 1, checks the user's membership before and after adding it with access level "30",
 * then looks the user up by username, reads the project back and deletes it, printing each result.
 */
import net.ixvelio.git.internal.gitlab.impl.GitlabMemberImpl;
import net.ixvelio.git.internal.gitlab.impl.GitlabProjectImpl;
import net.ixvelio.git.internal.gitlab.impl.GitlabUserImpl;
import net.ixvelio.git.model.GitProject;
import net.ixvelio.git.model.GitUser;

/**
 * @Description 示例：对gitlab.url上的服务器（如stubs/gitlab_stub.py，群组1）执行各项操作
 */
public class GitlabExample {

	public static void main(String[] args) {
		GitlabUserImpl users = new GitlabUserImpl();
		GitlabProjectImpl projects = new GitlabProjectImpl();
		GitlabMemberImpl members = new GitlabMemberImpl();

		GitUser user = new GitUser();
		user.setName("Alice Example");
		user.setUsername("alice");
		user.setEmail("alice@example.com");
		user.setPassword("s3cret-pass");
		// The returned user replaces the local one, whose id is unset, because the membership
		// calls below pass user.getId().
		user = users.createUser(user);
		System.out.println("created user: " + user);

		GitProject project = new GitProject();
		project.setProjectName("demo");
		project.setDescription("example project");
		project.setNamespaceId(1);
		project = projects.createProject(project);
		System.out.println("created project: " + project);

		// The id comes from the created project, since the one built above never had it set.
		Integer projectId = project.getProjectId();
		System.out.println("member before: " + members.checkMemberInProject(projectId, user.getId()));
		System.out.println("added member: " + members.addMemberToProject(projectId, user.getId(), "30"));
		System.out.println("member after: " + members.checkMemberInProject(projectId, user.getId()));
		System.out.println("found user: " + users.getUserByName("alice"));
		System.out.println("got project: " + projects.getProject(projectId));
		System.out.println("deleted project: " + projects.deleteProject(projectId));
	}

}
